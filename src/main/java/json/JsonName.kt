package json

/** The JSON key of a constructor property or enum constant. */
typealias JsonName = com.fasterxml.jackson.annotation.JsonProperty

typealias ApiName = com.fasterxml.jackson.annotation.JsonProperty

package r1

/** Jackson's annotations under the names the entity files use. */
typealias w_2 = com.fasterxml.jackson.annotation.JsonProperty

typealias h_2 = com.fasterxml.jackson.annotation.JsonCreator

typealias c_2 = com.fasterxml.jackson.annotation.JsonAlias

/*
 * Room, building and location data as the API sends it.
 */
package pl.edu.velvaro.mobilny.entities.geo

import java.io.Serializable
import pl.edu.velvaro.mobilny.entities.LangDict
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field is optional, so a room parses from whatever subset was requested.
 */
data class Room(val id: String? = null, val number: String? = null, val building: Building? = null) : Serializable

/** Destructured as (name, id, location) by the map buttons. */
data class Building(val name: LangDict = LangDict(), val id: String? = null, val location: Location? = null) : Serializable

/**
 * Read from the JSON keys lat and long.
 */
data class Location(@JsonProperty("lat") val latitude: Float? = null, @JsonProperty("long") val longitude: Float? = null) : Serializable

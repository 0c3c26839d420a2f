package pl.edu.velvaro.mobilny.entities.registrations

import java.io.Serializable

/** A course in a registration round, handed between registration screens. */
class CourseRegistrationDetails : Serializable

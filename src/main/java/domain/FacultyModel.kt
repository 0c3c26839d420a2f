package domain

import app.model.Faculty
import pl.edu.velvaro.mobilny.entities.fac.Unit

/** The unit as the screens keep a faculty. */
fun Unit.toFacultyModel(subunits: List<Faculty>) = Faculty.from(this, subunits)

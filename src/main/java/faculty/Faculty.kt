package faculty

/** The search screens' name for the unit model. */
typealias Faculty = app.model.Faculty

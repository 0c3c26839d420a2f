package state

/** State shared across the app, held by app.util.sharedState (nothing reads it). */
interface SharedState

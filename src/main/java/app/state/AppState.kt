package app.state

/**
 * The app's own state: exit is set once the game asked to leave the app.
 */
class AppState private constructor() {

    @Volatile
    var exit = false

    companion object {
        private val instance = AppState()

        fun getInstance(): AppState = instance
    }
}

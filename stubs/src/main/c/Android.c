/*
 * Stand-in for the game's native engine library, libAndroid.so, which MainActivity loads with
 * System.loadLibrary("Android"). It is empty: the engine calls go to the Java stand-in
 * libandroid.Engine. The stubs' build compiles it with gcc for the tests' java.library.path.
 */

/* Stand-in for the Cocos2d-x engine's native library libcocos2dlua.so: empty, built by the
 * Maven build so that IdleGame's System.loadLibrary("cocos2dlua") finds a library to load. */

/* Stand-in for the game's native library libmainclient (Cocos2d-x and the game's C++).
   Empty: it lets DtdgMainActivity's System.loadLibrary("mainclient") succeed. */

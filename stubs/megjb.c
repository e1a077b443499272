/* Stand-in for the purchase SDK's native library libmegjb.so, which can't be had.
 * CmgameApplication loads it at start-up; it holds no code. The build compiles it with gcc. */

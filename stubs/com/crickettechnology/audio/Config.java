// Stand-in for Cricket Audio's engine settings (the sound engine is not in this repository); the
// callers only pass the defaults on.
package com.crickettechnology.audio;

public class Config {
}

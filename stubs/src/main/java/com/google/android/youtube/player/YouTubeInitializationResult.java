// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API 1.2.x). Initialization always succeeds here, so no value is ever reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}

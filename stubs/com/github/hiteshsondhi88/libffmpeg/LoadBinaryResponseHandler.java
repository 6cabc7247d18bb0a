package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: its load response handler under the real name.
 */
public class LoadBinaryResponseHandler extends j_2 {
}

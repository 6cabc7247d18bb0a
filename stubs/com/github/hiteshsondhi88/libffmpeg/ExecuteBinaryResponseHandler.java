package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for the FFmpeg Android wrapper library: its execute response handler under the real
 * name.
 */
public class ExecuteBinaryResponseHandler extends c_2 {
}

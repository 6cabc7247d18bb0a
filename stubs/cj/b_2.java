package cj;

/**
 * Stand-in for the Universal Image Loader library (an obfuscated displayer): shown as
 * imagedisplay.ImageDisplayer shows it.
 */
public class b_2 extends imagedisplay.ImageDisplayer {
}

package cj;

/**
 * Stand-in for the Universal Image Loader library (an obfuscated displayer): shown as b_2 shows it.
 */
public class c_2 extends b_2 {
}

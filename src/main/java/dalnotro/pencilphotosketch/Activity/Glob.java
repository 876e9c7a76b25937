/*
 * Holds one shared constant: a default font scale of 1f.
 */
package dalnotro.pencilphotosketch.Activity;

public class Glob {

    public static final float DEFAULT_FONT_SCALE = 1f;


}

/*
 * Lets an owner free a renderer's resources with a single call.
 */
package tunnel.dim;

/**
 * A renderer that a wallpaper engine owns and lets go of when the engine ends.
 */
public interface Wallpaper {
	void release();
}

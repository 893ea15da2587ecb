package tunnel.dim;

import javax.microedition.khronos.opengles.GL;

/**
 * Callers must use the returned GL, which may differ from the input.
 */
interface GLWrapper {
    /**
     * Wraps a gl interface in another gl interface.
     * @param gl a GL interface that is to be wrapped.
     * @return either the input argument or another GL object that wraps the input argument.
     */
    GL wrap(GL gl);
}

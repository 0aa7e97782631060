/*
 * Client-side moving structure that builds one MovingStructureRenderer from itself at
 * construction.
 */
package forge.io.github.jason13official.floatater.impl.client.renderer;

import forge.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import forge.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.client.multiplayer.ClientLevel;

public class ClientMovingStructure extends MovingStructure implements AutoCloseable {
    private final MovingStructureRenderer renderer;

    public ClientMovingStructure(ClientLevel world, StructureCarrier carrier) {
        super(world, carrier);
        // The renderer gets this before the subclass constructor finishes, though after the
        // superclass constructor has run.
        this.renderer = new MovingStructureRenderer(this);
    }

    public MovingStructureRenderer getRenderer() {
        return renderer;
    }

    /**
     * close only closes the renderer, so call it when dropping the structure to free what the
     * renderer holds.
     */
    @Override
    public void close() {
        renderer.close();
    }
}

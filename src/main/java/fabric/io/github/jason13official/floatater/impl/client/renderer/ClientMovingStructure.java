/*
 * Client-side moving structure that builds its own renderer once the superclass constructor has
 * run. The world render hook reaches that renderer through getRenderer, and close releases it.
 */
package fabric.io.github.jason13official.floatater.impl.client.renderer;

import fabric.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import fabric.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.class_638;

public class ClientMovingStructure extends MovingStructure implements AutoCloseable {
    private final MovingStructureRenderer renderer;

    public ClientMovingStructure(class_638 level, StructureCarrier carrier) {
        super(level, carrier);

        this.renderer = new MovingStructureRenderer(this);
    }

    public MovingStructureRenderer getRenderer() {
        return this.renderer;
    }

    @Override
    public void close() {
        this.renderer.close();
    }
}

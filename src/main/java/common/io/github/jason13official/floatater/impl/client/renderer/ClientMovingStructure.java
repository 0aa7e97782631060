/*
 * Adds a per-structure renderer to MovingStructure on the client; closing the structure closes
 * that renderer, so whoever discards a structure should close it.
 */
package common.io.github.jason13official.floatater.impl.client.renderer;

import common.io.github.jason13official.floatater.impl.common.entity.StructureCarrier;
import common.io.github.jason13official.floatater.impl.common.grid.MovingStructure;

import net.minecraft.client.multiplayer.ClientLevel;

public class ClientMovingStructure extends MovingStructure implements AutoCloseable
{
	private final MovingStructureRenderer renderer;

	public ClientMovingStructure(ClientLevel level, StructureCarrier carrier)
	{
		super(level, carrier);
		// Built after super has run, so the renderer sees a fully initialized base structure.
		this.renderer = new MovingStructureRenderer(this);
	}

	public MovingStructureRenderer getRenderer()
	{
		return this.renderer;
	}

	@Override
	public void close()
	{
		renderer.close();
	}
}

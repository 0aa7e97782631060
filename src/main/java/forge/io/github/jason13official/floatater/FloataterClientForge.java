/*
 * Client-only setup, built by FloataterForge on the client side. It logs, runs the common client
 * init, registers entity renderers on the mod event bus, and adds a game-bus listener that draws
 * the moving structures. The structure carrier and control block renderers draw nothing
 * themselves, so the frame listener is what makes structures visible.
 */
package forge.io.github.jason13official.floatater;

import forge.io.github.jason13official.floatater.api.common.grid.MovingStructureAccessor;
import forge.io.github.jason13official.floatater.impl.client.renderer.ClientMovingStructure;
import forge.io.github.jason13official.floatater.impl.client.renderer.StructureCarrierRenderer;
import forge.io.github.jason13official.floatater.impl.client.renderer.StructureControlBlockRenderer;
import forge.io.github.jason13official.floatater.impl.common.registry.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

public class FloataterClientForge {

    public FloataterClientForge() {
        Constants.LOG.info("This line is printed by Floatater's client initialization in Forge!");
        FloataterClient.init();

        // Reads FloataterForge.EVENT_BUS, so this works only after FloataterForge has set that
        // field, which it does before it constructs this class.
        FloataterForge.EVENT_BUS.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerEntityRenderer(ModEntities.STRUCTURE_CARRIER, StructureCarrierRenderer::new);
            event.registerEntityRenderer(ModEntities.SLIME_BALL, ThrownItemRenderer::new);
            event.registerEntityRenderer(ModEntities.STRUCTURE_CONTROL_BLOCK, StructureControlBlockRenderer::new);
        });

        // Draws every client structure once a frame, after the translucent blocks.
        MinecraftForge.EVENT_BUS.addListener((RenderLevelStageEvent event) -> {
            // The event fires for several stages a frame; the check keeps drawing to one stage.
            // The casts assume the client level implements MovingStructureAccessor and that it
            // holds only ClientMovingStructure instances; any other structure type would throw
            // ClassCastException here.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
                ((MovingStructureAccessor) Minecraft.m_91087_().f_91073_).floatater$getStructures()
                        .forEach(structure -> ((ClientMovingStructure) structure).getRenderer().render(event.getPoseStack(), event.getPartialTick()));
            }
        });
    }
}

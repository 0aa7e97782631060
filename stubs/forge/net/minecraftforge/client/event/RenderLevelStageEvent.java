// Stand-in for Forge's RenderLevelStageEvent.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

public class RenderLevelStageEvent {
    private final Stage stage;
    private final PoseStack poseStack;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, float partialTick) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /**
     * Only AFTER_TRANSLUCENT_BLOCKS exists here; Forge's Stage has many more.
     */
    public enum Stage {
        AFTER_TRANSLUCENT_BLOCKS
    }
}

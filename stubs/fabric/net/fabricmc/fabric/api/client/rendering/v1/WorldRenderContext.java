// Stand-in for Fabric API's WorldRenderContext.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4587;
import net.minecraft.class_638;

public record WorldRenderContext(class_4587 matrixStack, float tickDelta, class_638 world) {
}

// Stand-in for Minecraft 1.20.1's WalkAnimationState (Mojang name, SRG members).
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed;
    private float position;

    public void m_267566_(float targetSpeed, float factor) {
        this.speed += (targetSpeed - this.speed) * factor;
        this.position += this.speed;
    }

    public float speed() {
        return this.speed;
    }
}

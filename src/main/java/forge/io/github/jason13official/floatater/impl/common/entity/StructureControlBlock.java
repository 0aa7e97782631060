/*
 * Entity that sits on one block of a StructureCarrier and lets a player stop that carrier by
 * interacting with it. setCarrier stores the carrier's UUID and a block offset, and each server
 * tick resolves that UUID to the carrier once, then moves this entity to the carrier's block
 * position plus the offset. It removes itself when it has no UUID, when the UUID does not resolve
 * to a StructureCarrier, or once the carrier is removed or has reached DONE.
 */
package forge.io.github.jason13official.floatater.impl.common.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StructureControlBlock extends Entity {

	/**
	 * Only the UUID and offset are saved, so after loading the carrier reference is null until the
	 * first server tick looks it up again.
	 */
	private UUID carrierUUID;
	private BlockPos localOffset = BlockPos.f_121853_;
    private StructureCarrier carrier;

    public StructureControlBlock(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
    }

    public void setCarrier(UUID carrierUUID, BlockPos localOffset) {
        this.carrierUUID = carrierUUID;
        this.localOffset = localOffset;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().m_5776_()) {
            // Client: nothing to do.
            return;
        }

        // Server-side logic
        if (this.carrier == null) {
            if (this.carrierUUID == null) {
                this.m_146870_(); // No carrier defined, remove self
                return;
            }

            // This lookup runs only while carrier is still null, so once it succeeds later ticks
            // reuse the cached reference.
            Entity entity = ((ServerLevel) this.m_9236_()).m_8791_(this.carrierUUID);
            if (entity instanceof StructureCarrier) {
                this.carrier = (StructureCarrier) entity;
            } else {
                // carrier is gone or not a structure carrier, so remove self
                this.m_146870_();
                return;
            }
        }
        
        // If the carrier is still active, follow it.
        if (!this.carrier.m_213877_() && this.carrier.getState() != StructureCarrier.MovementState.DONE) {
            // Example: carrier block (10, 64, -3) with offset (1, 2, 0) places this entity at
            // (11.5, 66, -2.5).
            BlockPos carrierPos = this.carrier.m_20183_();
            // Add 0.5 to x and z to center it on the block's column, but not to y to keep it in the block
            this.m_6034_(
                carrierPos.m_123341_() + this.localOffset.m_123341_() + 0.5,
                carrierPos.m_123342_() + this.localOffset.m_123342_(),
                carrierPos.m_123343_() + this.localOffset.m_123343_() + 0.5
            );
        } else {
            this.m_146870_();
        }
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!this.m_9236_().m_5776_() && this.carrier != null) {
            // Does nothing before the first server tick has resolved the carrier; triggerCollision
            // itself acts only while the carrier is MOVING.
            this.carrier.triggerCollision();
        }
        return InteractionResult.m_19078_(!this.m_9236_().m_5776_());
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_8097_() {}

    @Override
    protected void m_7378_(CompoundTag nbt) {
        if (nbt.m_128403_("carrier_uuid")) {
            this.carrierUUID = nbt.m_128342_("carrier_uuid");
        }
        // A missing key reads as 0, so an entry saved without offsets lands on the carrier's own
        // block.
        this.localOffset = new BlockPos(nbt.m_128451_("offset_x"), nbt.m_128451_("offset_y"), nbt.m_128451_("offset_z"));
    }

    @Override
    protected void m_7380_(CompoundTag nbt) {
        if (this.carrierUUID != null) {
            nbt.m_128362_("carrier_uuid", this.carrierUUID);
        }
        nbt.m_128405_("offset_x", this.localOffset.m_123341_());
        nbt.m_128405_("offset_y", this.localOffset.m_123342_());
        nbt.m_128405_("offset_z", this.localOffset.m_123343_());
    }
}

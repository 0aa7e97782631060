/*
 * Attaches an interactable entity to a StructureCarrier at a fixed block offset, so that using it
 * stops the carrier. On the branch that casts the level to ServerLevel, each tick resolves the
 * carrier from the stored UUID once and calls m_146870_ on itself if the UUID is missing, the
 * carrier is not found, or the carrier reports m_213877_ or DONE. Otherwise it follows the
 * carrier's block position plus the offset, centred by 0.5 on x and z. Only the UUID and offset
 * are saved; the reference is resolved again after loading.
 */
package common.io.github.jason13official.floatater.impl.common.entity;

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

    private UUID carrierUUID;
    private BlockPos localOffset = BlockPos.f_121853_;
    /**
     * Cached after the first successful lookup, so the UUID search runs only while this is null.
     */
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

        if (this.m_9236_().m_5776_()) return;

        if (carrier == null) {
            if (carrierUUID == null) {
                this.m_146870_();
                return;
            }
            Entity found = ((ServerLevel) this.m_9236_()).m_8791_(carrierUUID);
            if (!(found instanceof StructureCarrier sc)) {
                this.m_146870_();
                return;
            }
            carrier = sc;
        }

        if (carrier.m_213877_() || carrier.getState() == StructureCarrier.MovementState.DONE) {
            this.m_146870_();
            return;
        }

        BlockPos origin = carrier.m_20183_();
        this.m_6034_(
                origin.m_123341_() + localOffset.m_123341_() + 0.5,
                origin.m_123342_() + localOffset.m_123342_(),
                origin.m_123343_() + localOffset.m_123343_() + 0.5
        );
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Before the first server tick has resolved the carrier, interaction has no effect.
        if (!this.m_9236_().m_5776_() && carrier != null) {
            carrier.triggerCollision();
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
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("carrier_uuid")) {
            carrierUUID = tag.m_128342_("carrier_uuid");
        }
        // The offset is rebuilt from three integer keys written by the save method below.
        localOffset = new BlockPos(
                tag.m_128451_("offset_x"),
                tag.m_128451_("offset_y"),
                tag.m_128451_("offset_z")
        );
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (carrierUUID != null) {
            tag.m_128362_("carrier_uuid", carrierUUID);
        }
        tag.m_128405_("offset_x", localOffset.m_123341_());
        tag.m_128405_("offset_y", localOffset.m_123342_());
        tag.m_128405_("offset_z", localOffset.m_123343_());
    }
}

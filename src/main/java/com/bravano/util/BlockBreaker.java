package com.bravano.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Хелпер разрушения блоков для модулей. Работает через штатный gameMode
 * ({@code startDestroyBlock} / {@code continueDestroyBlock} / {@code stopDestroyBlock}).
 * Модуль зовёт {@link #mine} каждый тик для одной цели; при смене цели
 * старая прерывается перед началом новой.
 */
public final class BlockBreaker {
    private final Minecraft mc = Minecraft.getInstance();

    /**
     * Holds an immutable copy of the target, or null when idle. started is true only once
     * startDestroyBlock has been sent for that target.
     */
    private BlockPos current;
    private boolean started;

    /**
     * Ломает {@code pos} одним тиком работы. {@return true, если блок уже
     * пустой - можно переходить к следующей цели}.
     *
     * @param autoTool при true заранее переключает хотбар на наиболее
     *                 быстрый инструмент для блока.
     */
    public boolean mine(BlockPos pos, boolean autoTool) {
        if (mc.player == null || mc.level == null || mc.gameMode == null) {
            return false;
        }
        BlockState state = mc.level.getBlockState(pos);
        if (state.isAir()) {
            // Any air position returns true, but only the tracked target clears the state. An air
            // block elsewhere leaves an ongoing break alone.
            if (pos.equals(current)) {
                reset();                 // цель уже уничтожена
            }
            return true;
        }
        if (!ReachUtil.canReachBlock(pos)) {
            // A different position that is out of reach returns false and leaves the current break
            // running.
            if (pos.equals(current)) {
                stop();             // цель вне досягаемости - прервать
            }
            return false;
        }
        if (!pos.equals(current)) {
            stop();                           // сменилась цель - прервать старую
            // immutable() keeps the stored target from changing if the caller later mutates a
            // mutable position it passed in.
            current = pos.immutable();
        }
        if (autoTool) {
            selectBestTool(state);
        }

        Direction facing = faceToward(pos);
        // The first tick on a target sends start and later ticks send continue. stop() and reset()
        // clear started, so a new target begins with start again.
        if (!started) {
            mc.gameMode.startDestroyBlock(pos, facing);
            started = true;
        } else {
            mc.gameMode.continueDestroyBlock(pos, facing);
        }
        mc.player.swing(InteractionHand.MAIN_HAND);
        // The state is read again so that a block broken during this tick, such as an instant
        // break, reports true at once. current stays set until a later call sees air.
        return mc.level.getBlockState(pos).isAir();
    }

    public BlockPos current() {
        return current;
    }

    /** Прервать разрушение (если было начато) и сбросить состояние цели. */
    public void stop() {
        // stopDestroyBlock is sent only after a start was sent for the current target.
        if (current != null && started && mc.gameMode != null) {
            mc.gameMode.stopDestroyBlock();
        }
        reset();
    }

    private void reset() {
        current = null;
        started = false;
    }

    private void selectBestTool(BlockState state) {
        Inventory inv = mc.player.getInventory();
        int slot = InventoryUtil.getSelectedSlot(inv);
        int bestSlot = slot;
        // The held slot is the starting best and the comparison is strict, so ties keep the held
        // slot and no switch happens.
        float best = inv.getItem(slot).getDestroySpeed(state);
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            float s = inv.getItem(i).getDestroySpeed(state);
            if (s > best) {
                best = s;
                bestSlot = i;
            }
        }
        if (bestSlot != slot) {
            InventoryUtil.setSelectedSlot(inv, bestSlot);
        }
    }

    /**
     * Грань блока, граничащая с воздухом и сильнее всего обращённая к глазам игрока
     * (по умолчанию верхняя).
     */
    private Direction faceToward(BlockPos pos) {
        Vec3 toward = mc.player.getEyePosition().subtract(Vec3.atCenterOf(pos));
        Direction best = Direction.UP;
        // If no neighbour is air, no face qualifies and UP is returned. With the eye 3 above the
        // centre, toward is (0,3,0): UP scores 3 and DOWN scores -3.
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            if (!mc.level.getBlockState(pos.relative(d)).isAir()) {
                continue;
            }
            double dot = toward.x * d.getStepX() + toward.y * d.getStepY() + toward.z * d.getStepZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}

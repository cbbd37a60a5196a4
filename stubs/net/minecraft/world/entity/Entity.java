// Stand-in for Minecraft's net.minecraft.world.entity.Entity (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Any entity: position (and the previous tick's), rotation, motion, box from position and size, flags,
 * vehicle/passengers. Only {@link #move} (the local player's movement step, a dropped item's fall) moves it
 * against the blocks.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private final float width;
    private final float height;
    protected float eyeHeight;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.containing(0, 0, 0);
    public double xo, yo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;

    private boolean onGround;
    public boolean horizontalCollision;
    public double fallDistance;
    public boolean noPhysics;
    public int tickCount;

    private boolean removed;
    private boolean noGravity;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean invisible;
    private Component customName;

    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    /** An entity of the given box size (width x height), eyes at 85% of the height like the game's default. */
    protected Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = height * 0.85F;
        this.bb = makeBoundingBox();
    }

    public Level level() { return level; }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    // ── position ───────────────────────────────────────────────────────────────

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockZ() { return blockPosition.getZ(); }

    /** Sets the position (the box follows); the previous tick's position stays as it was. */
    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = makeBoundingBox();
        // Riders are moved along at once, to the top of this box; the game places them in its
        // riding tick at the vehicle's passenger attachment point.
        for (Entity p : passengers) p.setPos(x, y + height, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    /** Places the entity without interpolation: position, rotation and the previous tick's values alike. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    /**
     * Only the position is copied; the game's version also stores the previous yaw and pitch,
     * which this stub does not keep.
     */
    public void setOldPosAndRot() {
        xo = getX();
        yo = getY();
        zo = getZ();
    }

    /** Position between the previous tick's and the current one. */
    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public double getEyeY() { return getY() + eyeHeight; }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) { return getPosition(partialTick).add(0, eyeHeight, 0); }

    public float getBbHeight() { return height; }
    public AABB getBoundingBox() { return bb; }

    protected AABB makeBoundingBox() {
        double w = width / 2.0;
        return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + height, getZ() + w);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.getX(), e.getY(), e.getZ()); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }

    // ── rotation ──────────────────────────────────────────────────────────────

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** The mouse turning the view: 0.15 degrees a unit, pitch kept within straight down and up. */
    public void turn(double yRotDelta, double xRotDelta) {
        setYRot(getYRot() + (float) yRotDelta * 0.15F);
        setXRot(Math.max(-90.0F, Math.min(90.0F, getXRot() + (float) xRotDelta * 0.15F)));
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(getYRot()); }

    public Vec3 getLookAngle() { return getViewVector(1.0F); }

    /**
     * partialTick is ignored here, so the current rotation is used; the game blends pitch and yaw
     * from the previous tick's by partialTick.
     */
    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(getXRot(), getYRot());
    }

    /** Unit vector for pitch/yaw in degrees (yaw 0 looks to +z, pitch 90 down). */
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double cosYaw = Math.cos(yaw), sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch), sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /**
     * The first non-air block along the view within the distance (from the eyes), else a miss at the end.
     * Liquid blocks only count when {@code hitFluids}; every block counts as a full cube.
     */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 dir = getViewVector(partialTick);
        Vec3 to = from.add(dir.x * distance, dir.y * distance, dir.z * distance);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int stepX = (int) Math.signum(dir.x), stepY = (int) Math.signum(dir.y), stepZ = (int) Math.signum(dir.z);
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.x);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.y);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.z);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
        Direction face = null;
        double t = 0;
        while (t <= distance) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(pos);
            // The block holding the eyes is never tested, and without hitFluids a waterlogged
            // block is looked through; the game's clip tests the start block and hits a
            // waterlogged block's outline.
            if (face != null && !state.isAir() && (hitFluids || state.getFluidState().isEmpty())) {
                return new BlockHitResult(from.add(dir.x * t, dir.y * t, dir.z * t), face, pos, false);
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX; tMaxX += tDeltaX; x += stepX; face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY; tMaxY += tDeltaY; y += stepY; face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ; tMaxZ += tDeltaZ; z += stepZ; face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(to, Direction.getApproximateNearest(dir.x, dir.y, dir.z), BlockPos.containing(to));
    }

    // ── motion ────────────────────────────────────────────────────────────────

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /**
     * Moves by {@code movement} against the collision boxes of the level's blocks, one axis at a time
     * (y, then the larger horizontal one first), stepping up blocks as high as the step-height attribute
     * where walking is stopped. Sets onGround and horizontalCollision, stops the motion on each blocked
     * axis, and keeps the fall distance (cleared on landing). With noPhysics it goes straight through.
     */
    public void move(Vec3 movement) {
        if (noPhysics) {
            setPos(position.add(movement));
            return;
        }
        double step = this instanceof LivingEntity living
                ? living.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.STEP_HEIGHT) : 0.0;
        AABB area = new AABB(bb.minX + Math.min(movement.x, 0) - 1, bb.minY + Math.min(movement.y, 0) - 1, bb.minZ + Math.min(movement.z, 0) - 1,
                bb.maxX + Math.max(movement.x, 0) + 1, bb.maxY + Math.max(movement.y, 0) + step + 1, bb.maxZ + Math.max(movement.z, 0) + 1);
        // Only block boxes are gathered; the game's move also collides with entities such as boats
        // and with the world border.
        List<AABB> boxes = new ArrayList<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(area.minX); x <= (int) Math.floor(area.maxX); x++)
            for (int y = (int) Math.floor(area.minY); y <= (int) Math.floor(area.maxY); y++)
                for (int z = (int) Math.floor(area.minZ); z <= (int) Math.floor(area.maxZ); z++) {
                    var shape = level.getBlockState(p.set(x, y, z)).getCollisionShape(level, p);
                    // Each shape is reduced to its outer bounds, so a stair or other partial block
                    // collides as one box, unlike the game, which keeps each box of the shape.
                    if (!shape.isEmpty()) boxes.add(shape.bounds().move(x, y, z));
                }
        // No sneaking back-off at edges here; the game's player movement first shortens the motion
        // of a sneaking player so it does not walk off a ledge.
        Vec3 moved = collide(movement, bb, boxes);
        boolean blocked = moved.x != movement.x || moved.z != movement.z;
        if (step > 0 && blocked && (onGround || (moved.y != movement.y && movement.y < 0))) {
            // up by the step height, across, then back down onto what is there
            Vec3 stepped = collide(new Vec3(movement.x, step, movement.z), bb, boxes);
            stepped = stepped.add(0, clip(boxes, bb.move(stepped.x, stepped.y, stepped.z), 1, movement.y - stepped.y), 0);
            if (stepped.x * stepped.x + stepped.z * stepped.z > moved.x * moved.x + moved.z * moved.z) moved = stepped;
        }
        setPos(position.add(moved));
        boolean blockedX = moved.x != movement.x, blockedZ = moved.z != movement.z, blockedY = moved.y != movement.y;
        horizontalCollision = blockedX || blockedZ;
        onGround = blockedY && movement.y < 0;
        // Landing only clears the fall distance; the game deals fall damage to living entities at
        // this point.
        if (onGround) fallDistance = 0;
        else if (moved.y < 0) fallDistance -= moved.y;
        Vec3 v = deltaMovement;
        // Blocked vertical motion is always zeroed; in the game the block landed on decides, so
        // slime blocks and beds bounce the entity back up.
        setDeltaMovement(blockedX ? 0 : v.x, blockedY ? 0 : v.y, blockedZ ? 0 : v.z);
    }

    private static Vec3 collide(Vec3 m, AABB box, List<AABB> boxes) {
        double y = clip(boxes, box, 1, m.y);
        box = box.move(0, y, 0);
        double x, z;
        if (Math.abs(m.x) < Math.abs(m.z)) {
            z = clip(boxes, box, 2, m.z);
            x = clip(boxes, box.move(0, 0, z), 0, m.x);
        } else {
            x = clip(boxes, box, 0, m.x);
            z = clip(boxes, box.move(x, 0, 0), 2, m.z);
        }
        return new Vec3(x, y, z);
    }

    /** How far the box can go along the axis (0 x, 1 y, 2 z), up to {@code d}, before it meets one of the boxes. */
    private static double clip(List<AABB> boxes, AABB box, int axis, double d) {
        double[] me = {box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ};
        for (AABB b : boxes) {
            double[] o = {b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ};
            boolean across = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (o[a + 3] <= me[a] + 1.0E-7 || o[a] >= me[a + 3] - 1.0E-7)) across = false;
            }
            if (!across) continue;
            if (d > 0 && o[axis] >= me[axis + 3] - 1.0E-7) d = Math.min(d, o[axis] - me[axis + 3]);
            else if (d < 0 && o[axis + 3] <= me[axis] + 1.0E-7) d = Math.max(d, o[axis + 3] - me[axis]);
        }
        return d;
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    // ── flags ─────────────────────────────────────────────────────────────────

    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }
    /** Sneaking makes a right-click the secondary use (e.g. not boarding a boat). */
    public boolean isSecondaryUseActive() { return shiftKeyDown; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSpectator() { return false; }

    /** Water in the block at the entity's feet. */
    public boolean isInWater() { return level.getFluidState(blockPosition).is(FluidTags.WATER); }
    /**
     * Only the block at the feet is read, for lava as for water; the game compares the fluid's
     * height with the whole box, updated each tick.
     */
    public boolean isInLava() { return level.getFluidState(blockPosition).is(FluidTags.LAVA); }

    // ── life ──────────────────────────────────────────────────────────────────

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    /** Removes the entity from the world (it stays in the level's list until the level drops it). */
    public void discard() { removed = true; }

    /** Damage; a plain entity takes none. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    /** Whether the crosshair can pick it (mobs and players); items, projectiles and the like are looked through. */
    public boolean isPickable() { return false; }

    /** A player's right-click on the entity; most entities do nothing. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** One tick: the previous position and rotation catch up, the tick count grows. No movement. */
    public void tick() {
        setOldPosAndRot();
        tickCount++;
    }

    // ── names ─────────────────────────────────────────────────────────────────

    /** The custom name if set, else the entity type's name (the class's). */
    public Component getName() {
        return customName != null ? customName : Component.literal(getClass().getSimpleName());
    }

    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { this.customName = name; }

    // ── riding ────────────────────────────────────────────────────────────────

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    /** Mounts the vehicle if it has room; the rider is placed on top of it. */
    public boolean startRiding(Entity vehicle) {
        if (vehicle == this || this.vehicle == vehicle || !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.getX(), vehicle.getY() + vehicle.height, vehicle.getZ());
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }
}

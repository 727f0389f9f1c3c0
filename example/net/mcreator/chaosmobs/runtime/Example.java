package net.mcreator.chaosmobs.runtime;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import runtime.RuntimePatch;

// Does the game's part: loads LivingEntity through RuntimePatch as the game's class loader would,
// then runs an active and an ordinary entity through the patched methods.
public class Example extends ClassLoader {
    public Example() {
        super(Example.class.getClassLoader());
    }

    // Defines the game's and the mod's classes itself, so that each sees the patched LivingEntity;
    // all other classes go to the parent.
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith("net.")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            byte[] bytes;
            try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) {
                    throw new ClassNotFoundException(name);
                }
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
            if (name.equals("net.minecraft.world.entity.LivingEntity")) {
                bytes = RuntimePatch.patchLivingEntity(bytes);
            }
            return defineClass(name, bytes, 0, bytes.length);
        }
    }

    public static void main(String[] args) throws Exception {
        new Example().loadClass(Example.class.getName()).getMethod("run").invoke(null);
    }

    // Runs on the patched classes, as the copy of Example that main loads.
    public static void run() {
        LivingEntity active = new LivingEntity();
        ChaosWitherGod.setActive(active, true);
        show("active", active);
        show("ordinary", new LivingEntity());
    }

    private static void show(String label, LivingEntity entity) {
        print(label + ": hurt by nothing, hurt returned " + entity.hurt(new DamageSource(null), 5), entity);
        print(label + ": hurt by a player, hurt returned " + entity.hurt(new DamageSource(new Player()), 5), entity);
        entity.teleportTo(10, 0, 0);
        print(label + ": teleported", entity);
        entity.kill();
        print(label + ": killed", entity);
        entity.setHealth(0);
        print(label + ": health set to 0", entity);
        System.out.println(label + ": dead or dying " + entity.isDeadOrDying());
    }

    private static void print(String step, LivingEntity entity) {
        System.out.println(step + ", health " + entity.getHealth() + ", removed " + entity.isRemoved() + ", x " + entity.getX());
    }
}

// Stand-in for Fabric Loader's Knot class loader (BravaNo test host): a java agent that applies the mixin
// configs named by fabric.mod.json to classes as they load from the plain class path, through real sponge-mixin.
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {

    /** Classes never offered to mixin: the JDK's, mixin's and ASM's own, and this agent's. */
    private static final String[] SKIP = {
            "java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "net/fabricmc/loader/impl/"
    };

    private static volatile boolean installed;

    private MixinAgent() {
    }

    /** True once premain has run (the JVM was started with -javaagent). */
    public static boolean installed() {
        return installed;
    }

    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : ModJson.mixinConfigs(ModJson.read())) {
            Mixins.addConfiguration(config);
        }
        // what Knot does once the mods are known; gotoPhase is package-private
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = AgentMixinService.transformer();
        if (transformer == null) throw new IllegalStateException("mixin offered no transformer to AgentMixinService");
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null) return null;
                for (String prefix : SKIP) {
                    if (className.startsWith(prefix)) return null;
                }
                try {
                    String name = className.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // the JVM drops exceptions thrown here without a word; say which class failed
                    System.err.println("[BravaNo agent] mixin failed on " + className);
                    t.printStackTrace();
                    return null;
                }
            }
        });
        installed = true;
    }
}

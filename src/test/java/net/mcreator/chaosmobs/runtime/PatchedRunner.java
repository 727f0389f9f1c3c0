package net.mcreator.chaosmobs.runtime;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

// Runs a test class loaded through a new Example, so that its code sees the patched LivingEntity.
public class PatchedRunner extends BlockJUnit4ClassRunner {
    public PatchedRunner(Class<?> testClass) throws InitializationError, ClassNotFoundException {
        super(new Example().loadClass(testClass.getName()));
    }
}

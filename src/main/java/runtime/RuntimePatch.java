/*
 * Rewrites the bytes of a living-entity class so that several of its methods first call static
 * checks on ChaosWitherGod. The class is read into an ASM tree, and each method is matched by
 * either of two names. A short instruction sequence is placed in front of the method's first real
 * instruction, and the tree is then written back out. Most injections test isActive and return
 * early, bypassing the method body, with a hand-built stack map frame at the resume point.
 * setHealth instead passes its argument through safeSetHealth.
 */
package runtime;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;

public class RuntimePatch {
    public static byte[] patchLivingEntity(byte[] original) {
        ClassNode classNode = new ClassNode();
        // EXPAND_FRAMES turns every existing frame into F_NEW form, the same format startFrame
        // builds. ASM does not accept expanded and compressed frames mixed in one method.
        new ClassReader(original).accept(classNode, ClassReader.EXPAND_FRAMES);
        for (MethodNode method: classNode.methods) {
            final String name = method.name;
            // Matching is by name only, so every overload with a listed name gets the same
            // injection, whatever its descriptor.
            if (name.equals("m_6469_") || name.equals("hurt")) {
                injectHurt(method);
            } else if (name.equals("m_6478_") || name.equals("actuallyHurt")) {
                injectVoidCancel(method);
            } else if (name.equals("m_6667_") || name.equals("die") || name.equals("m_6675_") || name.equals("kill") || name.equals("m_8077_") || name.equals("outOfWorld")) {
                injectVoidCancel(method);
            } else if (name.equals("m_142687_") || name.equals("remove") || name.equals("m_146870_") || name.equals("discard") || name.equals("m_142688_") || name.equals("setRemoved")) {
                injectVoidCancel(method);
            } else if (name.equals("m_20335_") || name.equals("teleportTo") || name.equals("m_6021_") || name.equals("teleportToWithTicket")) {
                injectVoidCancel(method);
            } else if (name.equals("m_6060_") || name.equals("isDeadOrDying")) {
                injectIsDead(method);
            } else if (name.equals("m_21153_") || name.equals("setHealth")) {
                injectSetHealth(method);
            }
        }
        // The input's frames are kept and each injected jump target gets its own, since recomputing
        // frames would load game classes here; only max stack and locals are recomputed.
        final ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        classNode.accept(writer);
        return writer.toByteArray();
    }

    // Returns false early from hurt when the entity is active and the damage is not allowed.
    private static void injectHurt(MethodNode method) {
        InsnList instructions = new InsnList();
        LabelNode skip = new LabelNode();
        addChaosWitherCheck(instructions, skip, true);
        // This is reached only when the entity is active and shouldAllowDamage returned false.
        // Pushing 0 makes the boolean result false.
        instructions.add(new InsnNode(Opcodes.ICONST_0));
        instructions.add(new InsnNode(Opcodes.IRETURN));
        instructions.add(skip);
        // The skip label is a jump target, so it needs a frame that matches the method's entry
        // state. Nothing is on the stack there, because both jumps pop their operands.
        instructions.add(startFrame(method));
        insertAtStart(method, instructions);
    }

    // Returns immediately from a void method when the entity is active.
    private static void injectVoidCancel(MethodNode method) {
        InsnList instructions = new InsnList();
        LabelNode skip = new LabelNode();
        addChaosWitherCheck(instructions, skip, false);
        // RETURN takes no operand, so it suits only void methods; the earlier branches route only
        // names listed for void cancellation here.
        instructions.add(new InsnNode(Opcodes.RETURN));
        instructions.add(skip);
        instructions.add(startFrame(method));
        insertAtStart(method, instructions);
    }

    // Reports the entity as alive while it is active.
    private static void injectIsDead(MethodNode method) {
        InsnList instructions = new InsnList();
        LabelNode skip = new LabelNode();
        addChaosWitherCheck(instructions, skip, false);
        // Pushes 0 so the method reports false, meaning not dead, without running its body.
        instructions.add(new InsnNode(Opcodes.ICONST_0));
        instructions.add(new InsnNode(Opcodes.IRETURN));
        instructions.add(skip);
        instructions.add(startFrame(method));
        insertAtStart(method, instructions);
    }

    // Replaces the health argument with the value returned by safeSetHealth.
    private static void injectSetHealth(MethodNode method) {
        InsnList instructions = new InsnList();
        instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        // Slot 1 is read as a float, so this relies on the method's first argument being the float
        // health value.
        instructions.add(new VarInsnNode(Opcodes.FLOAD, 1));
        instructions.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "net/mcreator/chaosmobs/runtime/ChaosWitherGod",
            "safeSetHealth",
            "(Lnet/minecraft/world/entity/LivingEntity;F)F",
            false
        ));
        // Overwriting the argument slot means the unchanged method body sees the returned value in
        // place of the caller's. No jump is added, so no frame is needed.
        instructions.add(new VarInsnNode(Opcodes.FSTORE, 1));
        insertAtStart(method, instructions);
    }

    // Jumps to skip unless the entity is active (and, if checkSource, the damage is disallowed).
    private static void addChaosWitherCheck(InsnList instructions, LabelNode skip, boolean checkSource) {
        instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
        instructions.add(new MethodInsnNode(
            Opcodes.INVOKESTATIC,
            "net/mcreator/chaosmobs/runtime/ChaosWitherGod",
            "isActive",
            "(Ljava/lang/Object;)Z",
            false
        ));
        // When isActive returns false (0), control jumps past the injected return, so the original
        // body runs.
        instructions.add(new JumpInsnNode(Opcodes.IFEQ, skip));
        if (checkSource) {
            instructions.add(new VarInsnNode(Opcodes.ALOAD, 0));
            instructions.add(new VarInsnNode(Opcodes.ALOAD, 1));
            instructions.add(new MethodInsnNode(
                Opcodes.INVOKESTATIC,
                "net/mcreator/chaosmobs/runtime/ChaosWitherGod",
                "shouldAllowDamage",
                "(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/damagesource/DamageSource;)Z",
                false
            ));
            // A true result from shouldAllowDamage also jumps ahead. Only an active entity with
            // disallowed damage falls through to the early return.
            instructions.add(new JumpInsnNode(Opcodes.IFNE, skip));
        }
    }

    // The frame at a skip label, which is the method's start: this and the arguments, no stack.
    private static FrameNode startFrame(MethodNode method) {
        Type[] arguments = Type.getArgumentTypes(method.desc);
        Object[] locals = new Object[arguments.length + 1];
        // Slot 0 is typed as LivingEntity whatever the declaring class is, and it is always
        // treated as the receiver.
        locals[0] = "net/minecraft/world/entity/LivingEntity";
        for (int i = 0; i < arguments.length; i++) {
            int sort = arguments[i].getSort();
            // Example: a descriptor (Lnet/minecraft/world/damagesource/DamageSource;F)Z gives the
            // locals LivingEntity, DamageSource and FLOAT. Sorts at or above ARRAY are references
            // and use their internal name. Boolean, char, byte, short and int all map to INTEGER,
            // and a long or double takes one entry, as in expanded frames.
            locals[i + 1] = sort == Type.FLOAT ? Opcodes.FLOAT : sort == Type.LONG ? Opcodes.LONG : sort == Type.DOUBLE ? Opcodes.DOUBLE
                : sort >= Type.ARRAY ? arguments[i].getInternalName() : Opcodes.INTEGER;
        }
        return new FrameNode(Opcodes.F_NEW, locals.length, locals, 0, new Object[0]);
    }

    // Inserts before the first real instruction, skipping labels, line numbers and frames.
    private static void insertAtStart(MethodNode method, InsnList injected) {
        AbstractInsnNode first = method.instructions.getFirst();
        // A negative opcode marks any pseudo-instruction, which covers labels, line numbers and
        // frames.
        while (first != null && (first.getOpcode() < 0 || first instanceof LabelNode || first instanceof LineNumberNode)) {
            first = first.getNext();
        }
        // A method with no real instructions, such as an abstract one, is left untouched.
        if (first != null) {
            method.instructions.insertBefore(first, injected);
        }
    }
}

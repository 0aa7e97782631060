// Stand-in for Forge's EventBus (listeners found by the event type their lambda was compiled for).
package net.minecraftforge.eventbus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.IEventBus;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    private record Listener(Class<?> type, Consumer<Object> consumer) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        // Unlike Forge, which resolves the event type from the listener object itself, this reads
        // the caller's class file and takes the first parameter type of the last LambdaMetafactory
        // call preceding an addListener call on the caller's line, throwing IllegalStateException
        // when none matches.
        StackWalker.StackFrame caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.skip(1).findFirst().orElseThrow());
        listeners.add(new Listener(eventType(caller), (Consumer<Object>) listener));
    }

    @Override
    public void post(Object event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) {
                listener.consumer().accept(event);
            }
        }
    }

    private static Class<?> eventType(StackWalker.StackFrame caller) {
        Class<?> owner = caller.getDeclaringClass();
        ClassNode node = new ClassNode();
        try (InputStream in = owner.getClassLoader().getResourceAsStream(owner.getName().replace('.', '/') + ".class")) {
            new ClassReader(in.readAllBytes()).accept(node, 0);
            for (MethodNode method : node.methods) {
                if (!method.name.equals(caller.getMethodName()) || !method.desc.equals(caller.getDescriptor())) continue;
                int line = -1;
                Type type = null;
                for (AbstractInsnNode insn : method.instructions) {
                    if (insn instanceof LineNumberNode number) line = number.line;
                    if (insn instanceof InvokeDynamicInsnNode indy && indy.bsm.getOwner().equals("java/lang/invoke/LambdaMetafactory")) type = (Type) indy.bsmArgs[2];
                    if (insn instanceof MethodInsnNode call && call.name.equals("addListener") && line == caller.getLineNumber() && type != null) {
                        return Class.forName(type.getArgumentTypes()[0].getClassName(), false, owner.getClassLoader());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no listener event type at " + caller, e);
        }
        throw new IllegalStateException("no listener event type at " + caller);
    }
}

// Build step: remaps the compiled Mojang-named Minecraft stand-in into intermediary names (mappings.txt) for the fabric tree.
package remap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;
import org.objectweb.asm.tree.*;

public final class Remap extends Remapper {
    private final Map<String, String> classes = new HashMap<>();
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, List<String>> supers = new HashMap<>();

    public static void main(String[] args) throws IOException {
        Path out = Path.of(args.length > 1 ? args[1] : "target/classes");
        Remap remap = new Remap();
        for (String line : Files.readAllLines(Path.of(args.length > 0 ? args[0] : "stubs/intermediary/mappings.txt"))) {
            String[] p = line.trim().split("\\s+");
            if (p.length != 2 || line.startsWith("#")) {
                continue;
            }
            if (p[0].contains("/") && !p[0].contains(".")) {
                remap.classes.put(p[0], p[1].contains("/") ? p[1] : "net/minecraft/" + p[1]);
            } else {
                remap.names.put(p[0], p[1]);
            }
        }
        Map<String, byte[]> input = new HashMap<>();
        for (String root : new String[] {"net/minecraft", "com/mojang"}) {
            if (!Files.isDirectory(out.resolve(root))) {
                continue;
            }
            try (Stream<Path> files = Files.walk(out.resolve(root))) {
                for (Path f : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = out.relativize(f).toString().replace('\\', '/').replaceAll("\\.class$", "");
                    if (!name.startsWith("net/minecraft/class_")) {
                        input.put(name, Files.readAllBytes(f));
                    }
                }
            }
        }
        for (Map.Entry<String, byte[]> e : input.entrySet()) {
            ClassReader reader = new ClassReader(e.getValue());
            List<String> up = new ArrayList<>(List.of(reader.getInterfaces()));
            if (reader.getSuperName() != null) {
                up.add(0, reader.getSuperName());
            }
            remap.supers.put(e.getKey(), up);
        }
        for (Map.Entry<String, byte[]> e : input.entrySet()) {
            String target = remap.map(e.getKey());
            ClassNode node = new ClassNode();
            new ClassReader(e.getValue()).accept(new ClassRemapper(node, remap), 0);
            if (target.equals(e.getKey())) {
                ClassNode merged = new ClassNode();
                new ClassReader(e.getValue()).accept(merged, 0);
                node.fields.stream().filter(f -> merged.fields.stream().noneMatch(g -> g.name.equals(f.name) && g.desc.equals(f.desc))).forEach(merged.fields::add);
                node.methods.stream().filter(m -> merged.methods.stream().noneMatch(g -> g.name.equals(m.name) && g.desc.equals(m.desc))).forEach(merged.methods::add);
                node = merged;
            } else {
                node.access = open(node.access, false);
                node.innerClasses.forEach(c -> c.access = open(c.access, false));
                node.fields.forEach(f -> f.access = open(f.access, true));
                node.methods.forEach(m -> m.access = open(m.access, m.name.equals("<init>")));
            }
            ClassWriter writer = new ClassWriter(0);
            node.accept(writer);
            Path f = out.resolve(target + ".class");
            Files.createDirectories(f.getParent());
            Files.write(f, writer.toByteArray());
        }
    }

    private static int open(int access, boolean protectedToo) {
        int hidden = protectedToo ? Opcodes.ACC_PUBLIC | Opcodes.ACC_PRIVATE : Opcodes.ACC_PUBLIC | Opcodes.ACC_PRIVATE | Opcodes.ACC_PROTECTED;
        return (access & hidden) == 0 ? access & ~Opcodes.ACC_PROTECTED | Opcodes.ACC_PUBLIC : access;
    }

    /**
     * ASM's default keeps every class name; here a listed entry wins, an inner class follows its
     * outer class, and other Minecraft classes move under a prefix: net/minecraft/Foo becomes
     * intermediary/net/minecraft/Foo.
     */
    @Override
    public String map(String name) {
        String mapped = classes.get(name);
        if (mapped != null) {
            return mapped;
        }
        int inner = name.lastIndexOf('$');
        if (inner > 0) {
            String outer = map(name.substring(0, inner));
            return outer.equals(name.substring(0, inner)) ? name : outer + name.substring(inner);
        }
        return name.startsWith("net/minecraft/") || name.startsWith("com/mojang/") ? "intermediary/" + name : name;
    }

    private String member(String owner, String name) {
        String mapped = names.get(name);
        return mapped != null ? mapped : qualified(owner, name, name);
    }

    private String qualified(String owner, String name, String fallback) {
        String mapped = names.get(owner + "." + name);
        if (mapped != null) {
            return mapped;
        }
        for (String up : supers.getOrDefault(owner, List.of())) {
            String found = qualified(up, name, null);
            if (found != null) {
                return found;
            }
        }
        return fallback;
    }

    /**
     * ASM's default keeps method names; here the bare name is looked up, then owner-qualified
     * names up the recorded supertypes.
     */
    @Override
    public String mapMethodName(String owner, String name, String descriptor) {
        return member(owner, name);
    }

    @Override
    public String mapFieldName(String owner, String name, String descriptor) {
        return member(owner, name);
    }

    /**
     * ASM's default keeps this name; here a lambda name resolves against the interface its
     * descriptor returns.
     */
    @Override
    public String mapInvokeDynamicMethodName(String name, String descriptor) {
        Type type = Type.getReturnType(descriptor);
        return type.getSort() == Type.OBJECT ? member(type.getInternalName(), name) : names.getOrDefault(name, name);
    }

    /**
     * ASM's default can turn an anonymous class's null inner name into an empty one; null is kept
     * here.
     */
    @Override
    public String mapInnerClassName(String name, String ownerName, String innerName) {
        return innerName == null ? null : super.mapInnerClassName(name, ownerName, innerName);
    }
}

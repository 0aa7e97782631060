// Stand-in for Minecraft 1.20.1's ResourceLocation (Mojang name, SRG members).
package net.minecraft.resources;

public final class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = check(namespace, "namespace", "[a-z0-9_.-]*");
        this.path = check(path, "path", "[a-z0-9_./-]*");
    }

    public ResourceLocation(String location) {
        this(location.indexOf(':') < 0 ? "minecraft" : location.substring(0, location.indexOf(':')),
                location.substring(location.indexOf(':') + 1));
    }

    private static String check(String part, String what, String allowed) {
        // Rejects an empty path, which Minecraft accepts, and throws IllegalArgumentException
        // where Minecraft throws ResourceLocationException.
        if (part.isEmpty() && what.equals("path") || !part.matches(allowed)) {
            throw new IllegalArgumentException("bad character in " + what + " of location: " + part);
        }
        return part.isEmpty() ? "minecraft" : part;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}

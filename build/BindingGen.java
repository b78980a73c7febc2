/*
 * Writes a view-binding Java source for each layout that lacks a kept class. main lists the layout
 * folder's XML files in name order, derives the class name from the file name, skips kept classes
 * and merge roots, and parses each file with a namespace-aware DOM. collect walks the tree and
 * gathers Field records. source settles an imported or fully qualified name for each type and
 * writes the class text. The generated bind() either casts rootView for every field or looks each
 * id up inside a labeled block, throwing with the resource name of the first id not found.
 */
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step (generate-sources): writes the view-binding class of every layout whose class is not kept
 * in src/main/java/.../databinding, in the shape of the kept ones: a field for each view with an id
 * (typed by its tag; an include with an id is the included layout's binding), the root typed by its tag,
 * and bind() throwing "Missing required view with ID: " + name.
 * Usage: java build/BindingGen.java LAYOUT_DIR KEPT_DIR OUT_DIR
 */
public class BindingGen {
    /**
     * Namespace of android:id, read with getAttributeNS because the factory is namespace-aware.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Tags that type as android.view classes; every other undotted tag except WebView types as
     * android.widget.
     */
    static final Set<String> VIEW_PACKAGE = Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView");

    /**
     * include is true only for a non-root include, whose lookup feeds the included binding's
     * bind(); root marks the root element's own id, whose field is cast from rootView.
     */
    record Field(String name, String id, String type, boolean include, boolean root) {
    }

    public static void main(String[] args) throws Exception {
        Path layouts = Paths.get(args[0]);
        Path kept = Paths.get(args[1]);
        Path out = Paths.get(args[2]).resolve("com/dorrivik/alldraw/databinding");
        Files.createDirectories(out);
        List<Path> files;
        // Only the folder's direct files are listed, in name order, so outputs are written in a
        // fixed order.
        try (Stream<Path> s = Files.list(layouts)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
        var factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        for (Path f : files) {
            // Example: item_zuopin2.xml gives layout item_zuopin2 and class ItemZuopin2Binding.
            String layout = f.getFileName().toString().replace(".xml", "");
            String cls = camel(layout, true) + "Binding";
            // A kept class always wins, and nothing is written for its layout.
            if (Files.exists(kept.resolve(cls + ".java"))) continue;
            Element root = factory.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
            // A layout with a merge root gets no generated class.
            if (root.getTagName().equals("merge")) continue;
            List<Field> fields = new ArrayList<>();
            // Keyed by the camelCase field name, so the first element with an id in document order
            // gets the field and later ones mapping to the same name are dropped.
            Set<String> seen = new HashSet<>();
            collect(root, fields, seen, true);
            Files.writeString(out.resolve(cls + ".java"), source(cls, layout, type(root.getTagName()), fields));
        }
    }

    /**
     * Walks depth first in document order, so fields, constructor parameters and lookups follow
     * the layout's order.
     */
    static void collect(Element e, List<Field> fields, Set<String> seen, boolean isRoot) {
        // A <fragment> is no view of the layout's own: view binding gives it no field.
        if (e.getTagName().equals("fragment")) return;
        String id = e.getAttributeNS(ANDROID, "id");
        // Other forms such as @android:id/... give no field, but the element's children are still
        // walked.
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            if (seen.add(camel(name, false))) {
                boolean include = e.getTagName().equals("include");
                // Example: layout="@layout/item_head" types the field as ItemHeadBinding, an
                // undotted name that source leaves unqualified.
                String type = include
                        ? camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding"
                        : type(e.getTagName());
                // An include at the root is marked root and not include, so its field is cast from
                // rootView.
                fields.add(new Field(camel(name, false), name, type, include && !isRoot, isRoot));
            }
        }
        // An include's own children are not walked, because the included layout's binding covers
        // them.
        if (e.getTagName().equals("include")) return;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element child) collect(child, fields, seen, false);
        }
    }

    static String type(String tag) {
        // Dotted tags are custom views and keep their full name; otherwise ImageView gives
        // android.widget.ImageView and ViewStub gives android.view.ViewStub.
        if (tag.contains(".")) return tag;
        if (VIEW_PACKAGE.contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /**
     * Example: head_img gives headImg, and with upper set item_artist gives ItemArtist; a leading
     * or doubled underscore only makes the next letter upper case, and in lower mode the first
     * letter is lowered.
     */
    static String camel(String s, boolean upper) {
        StringBuilder sb = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') {
                up = true;
            } else {
                sb.append(up ? Character.toUpperCase(c) : sb.length() == 0 ? Character.toLowerCase(c) : c);
                up = false;
            }
        }
        return sb.toString();
    }

    static String simple(String type) {
        // A name without a dot is returned whole.
        return type.substring(type.lastIndexOf('.') + 1);
    }

    static String source(String cls, String layout, String rootType, List<Field> fields) {
        TreeSet<String> imports = new TreeSet<>(List.of("android.view.LayoutInflater", "android.view.View",
                "android.view.ViewGroup", "androidx.annotation.NonNull", "androidx.annotation.Nullable",
                "androidx.viewbinding.ViewBinding", "androidx.viewbinding.ViewBindings", "com.dorrivik.alldraw.R"));
        // Seeded with the class's own name, so a view type whose simple name equals it stays fully
        // qualified.
        Set<String> simpleNames = new HashSet<>(Set.of(cls));
        Map<String, String> names = new HashMap<>();
        // The root type goes first, then the field types: undotted binding names stay as they are,
        // the first type to claim a simple name is imported, and a later type with the same simple
        // name is written fully qualified.
        for (String t : Stream.concat(Stream.of(rootType), fields.stream().map(Field::type)).collect(Collectors.toList())) {
            if (!t.contains(".")) {
                names.put(t, t);
            } else if (names.containsKey(t)) {
                continue;
            } else if (simpleNames.add(simple(t))) {
                names.put(t, simple(t));
                imports.add(t);
            } else {
                names.put(t, t);
            }
        }
        String root = names.get(rootType);
        StringBuilder sb = new StringBuilder("// Generated by build/BindingGen.java from layout/" + layout + ".xml.\n");
        sb.append("package com.dorrivik.alldraw.databinding;\n\n");
        // The TreeSet keeps the imports sorted and without repeats.
        for (String i : imports) sb.append("import ").append(i).append(";\n");
        sb.append("\npublic final class ").append(cls).append(" implements ViewBinding {\n");
        sb.append("    @NonNull\n    private final ").append(root).append(" rootView;\n");
        for (Field f : fields) {
            sb.append("\n    @NonNull\n    public final ").append(names.get(f.type())).append(' ').append(f.name()).append(";\n");
        }
        sb.append("\n    private ").append(cls).append("(@NonNull ").append(root).append(" rootView");
        for (Field f : fields) sb.append(", @NonNull ").append(names.get(f.type())).append(' ').append(f.name());
        sb.append(") {\n        this.rootView = rootView;\n");
        for (Field f : fields) sb.append("        this.").append(f.name()).append(" = ").append(f.name()).append(";\n");
        sb.append("    }\n\n    @Override\n    @NonNull\n    public ").append(root).append(" getRoot() {\n")
                .append("        return rootView;\n    }\n\n");
        sb.append("    @NonNull\n    public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
                .append("        return inflate(inflater, null, false);\n    }\n\n");
        // The generated inflate inflates without attaching and then adds the view itself, so
        // attachToParent true needs a non-null parent.
        sb.append("    @NonNull\n    public static ").append(cls)
                .append(" inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,\n")
                .append("            boolean attachToParent) {\n")
                .append("        View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
                .append("        if (attachToParent) {\n            parent.addView(root);\n        }\n")
                .append("        return bind(root);\n    }\n\n");
        sb.append("    @NonNull\n    public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
        // Holds when every field is the root or there are no fields: no lookup can fail, so bind
        // only checks rootView and casts it for each field.
        if (fields.stream().allMatch(Field::root)) {
            sb.append("        if (rootView == null) {\n            throw new NullPointerException(\"rootView\");\n        }\n")
                    .append("        return new ").append(cls).append("((").append(root).append(") rootView");
            for (Field f : fields) sb.append(", (").append(names.get(f.type())).append(") rootView");
            sb.append(");\n    }\n}\n");
            return sb.toString();
        }
        // Each lookup sets id before it runs, so break missingId leaves id holding the first view
        // not found.
        sb.append("        int id;\n        missingId: {\n");
        List<String> args = new ArrayList<>();
        for (Field f : fields) {
            String t = names.get(f.type());
            sb.append("            id = R.id.").append(f.id()).append(";\n");
            // The include's view is looked up by its id and handed to the included binding's
            // bind().
            if (f.include()) {
                sb.append("            View ").append(f.name()).append("View = ViewBindings.findChildViewById(rootView, id);\n")
                        .append("            if (").append(f.name()).append("View == null) {\n")
                        .append("                break missingId;\n            }\n")
                        .append("            ").append(t).append(' ').append(f.name()).append(" = ").append(t)
                        .append(".bind(").append(f.name()).append("View);\n\n");
            } else if (f.root()) {
                sb.append("            ").append(t).append(' ').append(f.name()).append(" = (").append(t).append(") rootView;\n\n");
            } else {
                sb.append("            ").append(t).append(' ').append(f.name())
                        .append(" = ViewBindings.findChildViewById(rootView, id);\n")
                        .append("            if (").append(f.name()).append(" == null) {\n")
                        .append("                break missingId;\n            }\n\n");
            }
            args.add(f.name());
        }
        // Reached only when every lookup has found its view.
        sb.append("            return new ").append(cls).append("((").append(root).append(") rootView")
                .append(args.isEmpty() ? "" : ", " + String.join(", ", args)).append(");\n        }\n");
        // getResourceName turns the failing id into its resource name for the message.
        sb.append("        String missingId = rootView.getResources().getResourceName(id);\n")
                .append("        throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n")
                .append("    }\n}\n");
        return sb.toString();
    }
}

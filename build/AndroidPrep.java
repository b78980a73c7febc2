/*
 * Readies classes and resources for a JVM test build in one pass, where each step needs the output
 * of the one before it. main takes each AAR under target/aar in sorted order. It unpacks each AAR
 * once into target/aar-x, merges its jars into target/classes and rewrites its res through fixRes.
 * On every run it also gathers the rewritten res folders and the packages of AARs with a non-empty
 * R.txt. writePins then compares R.java with the names that scanDefined finds in the app's and the
 * libraries' res, so the pins exist before aapt reads them as its first -S folder. After aapt
 * succeeds, its R.java for PKG is removed and the test config is written.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their classes on
 * the class path (target/classes), makes their res readable to Debian's aapt1, pins every resource of the
 * first commit's R.java at its id (public.xml + ids.xml), runs aapt into target/resources.ap_ and writes
 * the config through which Robolectric finds the manifest and the resources.
 * Usage: java build/AndroidPrep.java BASEDIR FRAMEWORK_RES_APK BUILD_DIR
 */
public class AndroidPrep {
    /**
     * Used twice: as the folder path of the aapt-generated R.java that main deletes, and as the
     * custom package in the test config.
     */
    static final String PKG = "com.dorrivik.alldraw";
    /**
     * Group 2 takes only decimal digits, so an int written in hex in R.java does not match and
     * gets no pin.
     */
    static final Pattern INT = Pattern.compile("public static final int (\\w+) = (\\d+);");
    /**
     * The last class name matched stays the type of every int line after it, up to the next class
     * line.
     */
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /** Strings of PictureSelector that adapter/PickAdapter.java names by number. */
    static final String[][] NUMBERED = {{"ps_prompt", "0x7f1102f5"}, {"ps_prompt_audio_content", "0x7f1102f6"},
            {"ps_prompt_image_content", "0x7f1102f7"}, {"ps_prompt_video_content", "0x7f1102f8"}};
    /** Type ids for resource types that only the libraries bring. */
    static final Map<String, Integer> LIBRARY_TYPES = Map.of("animator", 0x02, "bool", 0x05, "integer", 0x0a,
            "interpolator", 0x0b, "plurals", 0x0f, "anim", 0x15);

    /**
     * Arguments are BASEDIR, the framework res APK handed to aapt as -I, and the build directory;
     * base and target are made absolute so every derived path is a full one.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = Paths.get(args[2]).toAbsolutePath();
        Path classes = target.resolve("classes");
        Path unpacked = target.resolve("aar-x");
        Files.createDirectories(classes);
        List<Path> libRes = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        List<Path> aars;
        // Files.list throws when target/aar does not exist; sorting fixes the order of class
        // overwrites and of the library -S folders.
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            // The .done marker is created only after unpacking, class copying and res rewriting
            // have all returned, so an AAR whose run threw midway is done again next time, while a
            // finished one is skipped.
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir, e -> true);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // META-INF entries are left out; with REPLACE_EXISTING, a class present in several
                // jars ends up as the copy from the jar handled last.
                for (Path jar : jars) unzip(jar, classes, e -> !e.startsWith("META-INF/"));
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"), dir.resolve("res-aapt1"));
                Files.createFile(dir.resolve(".done"));
            }
            // Checked on every run, also for AARs skipped above, so aapt always gets every
            // library's rewritten res.
            if (Files.isDirectory(dir.resolve("res-aapt1"))) libRes.add(dir.resolve("res-aapt1"));
            Path rtxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt add an extra package; their manifest must then
            // exist or readString throws, a manifest without package= adds nothing, and a package
            // already listed is not added twice.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !libPackages.contains(m.group(1))) libPackages.add(m.group(1));
            }
        }

        Path appRes = base.resolve("src/main/res");
        Path pins = target.resolve("rpins/res");
        List<Path> allRes = new ArrayList<>();
        allRes.add(appRes);
        allRes.addAll(libRes);
        // The app's res comes first in allRes, but scanDefined merges all folders into one name
        // set per type, so the order does not change the pins.
        writePins(base.resolve("src/main/java/com/dorrivik/alldraw/R.java"), allRes, pins.resolve("values"));

        Path gen = target.resolve("generated-sources/aapt");
        // Emptied on each run so that no R.java from an earlier run's packages stays behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The pins folder is the first -S, then the app's res, then each library's rewritten res
        // in sorted AAR order.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", pins.toString(), "-S", appRes.toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (!libPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // With the packages joined by ':', aapt also writes an R.java for each library package
            // into gen.
            cmd.add(String.join(":", libPackages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the build log; a non-zero exit stops main before the
        // R.java removal and the config write.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's R is the first commit's R.java; aapt's copy of it is dropped.
        Files.deleteIfExists(gen.resolve(PKG.replace('.', '/')).resolve("R.java"));

        // Written under test-classes at com/android/tools, so the file sits on the test class path
        // at that resource path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + PKG + "\n");
    }

    /**
     * Lets unzip take lambdas that accept or reject an entry by its name inside the archive.
     */
    interface EntryFilter {
        boolean accept(String name);
    }

    /**
     * Streams the archive entry by entry; directories and rejected names are skipped, parent
     * folders are created as needed and existing files are overwritten.
     */
    static void unzip(Path zip, Path to, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path out = to.resolve(e.getName()).normalize();
                // An entry whose name normalizes to a path outside to, such as ../x, is skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads from the ZipInputStream only to the end of the current entry,
                // so the loop can go on to the next one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies an AAR's res, rewritten into what aapt1 reads. */
    static void fixRes(Path from, Path to) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            Path out = to.resolve(from.relativize(f).toString());
            Files.createDirectories(out.getParent());
            // The immediate parent folder, e.g. values-v21 or layout, decides which rewrites
            // apply.
            String folder = f.getParent().getFileName().toString();
            // Only .xml files are rewritten; images and other files are copied byte for byte.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            // aapt2-only inline resources (material's password-toggle animations): an empty shape instead.
            if (xml.contains("aapt:attr")) {
                xml = "<shape xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                        + "<size android:width=\"24dp\" android:height=\"24dp\"/></shape>\n";
            }
            // Folders are matched by prefix, so values-night, values-v21 and the like all get the
            // same rewrites.
            if (folder.startsWith("values")) {
                // Example: <id name="toolbar"/> becomes <item type="id" name="toolbar"/>; the next
                // line does the same for an <id> with text between its tags.
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                xml = dropFrameworkAttrFormats(xml);
            } else {
                // Outside values, every "@id/ reference becomes "@+id/, so the id is created where
                // it is used even if no file declares it.
                xml = xml.replace("\"@id/", "\"@+id/");
            }
            Files.writeString(out, xml, StandardCharsets.UTF_8);
        }
    }

    /**
     * Works only inside declare-styleable blocks: an attr whose name starts with android: loses
     * its format, whether format comes before or after the name. Example: <attr format="color"
     * name="android:textColor"/> becomes <attr name="android:textColor"/>.
     */
    static String dropFrameworkAttrFormats(String xml) {
        Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String block = m.group().replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // quoteReplacement keeps any $ or backslash in the block literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(block));
        }
        // Copies the text after the last block; a file without blocks comes back unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    /** Writes public.xml (R.java's ids) and ids.xml (R.java's id names) for the resources that exist. */
    static void writePins(Path rJava, List<Path> resDirs, Path out) throws IOException {
        // Maps each type to the names defined across every res folder; only these names can be
        // pinned for non-id types.
        Map<String, Set<String>> defined = new HashMap<>();
        for (Path res : resDirs) scanDefined(res, defined);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Starts with LIBRARY_TYPES; any type seen in R.java takes its type id from R.java
        // instead.
        Map<String, Integer> typeIds = new HashMap<>(LIBRARY_TYPES);
        Map<String, Integer> nextEntry = new HashMap<>();
        Set<String> pinnedTypes = new HashSet<>();
        // Stays null until the first class line, so ints before it are skipped.
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher m = INT.matcher(line);
            // styleable ints are skipped because they index into attribute arrays rather than name
            // resources.
            if (!m.find() || type == null || type.equals("styleable")) continue;
            int id = Integer.parseInt(m.group(2));
            // Example: 2131492867 is 0x7f0c0003, which gives type id 0x0c and, on the next line,
            // next entry 4 unless a larger entry of that type was seen.
            typeIds.put(type, (id >> 16) & 0xff);
            nextEntry.merge(type, (id & 0xffff) + 1, Math::max);
            String name = resourceName(type, m.group(1), defined.getOrDefault(type, Set.of()));
            // Every id is pinned and listed in ids.xml whether defined or not; any other type is
            // pinned only when a res folder defines a name that matches it.
            if (type.equals("id")) {
                ids.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
            } else if (name == null) {
                continue;
            }
            pinnedTypes.add(type);
            // %08x writes the full id, so aapt gives the resource the same number R.java holds.
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        }
        // The styleable LineControllerView holds this attr by its raw id.
        if (defined.getOrDefault("attr", Set.of()).contains("isTop")) {
            pub.append("    <public type=\"attr\" name=\"isTop\" id=\"0x7f040247\"/>\n");
        }
        // These strings are pinned whether or not a res folder defines them, and they mark string
        // as pinned.
        for (String[] s : NUMBERED) {
            pub.append(String.format("    <public type=\"string\" name=\"%s\" id=\"%s\"/>%n", s[0], s[1]));
            pinnedTypes.add("string");
        }
        // aapt1 numbers the types it meets unpinned from 1, where only attr may stand: every type that has
        // no pin yet gets one entry pinned at its R.java type id, or at a free one.
        int free = 0x16;
        // Types are taken in sorted order so free ids go out the same way on each run; free starts
        // at 0x16 and skips every id already in typeIds, whether from LIBRARY_TYPES or from
        // R.java.
        for (String t : new TreeSet<>(defined.keySet())) {
            if (pinnedTypes.contains(t) || defined.get(t).isEmpty()) continue;
            Integer typeId = typeIds.get(t);
            if (typeId == null) {
                while (typeIds.containsValue(free)) free++;
                typeId = free;
                typeIds.put(t, typeId);
            }
            // The pinned entry is the alphabetically first name, placed one past R.java's largest
            // entry of the type, or at 0 when R.java has none. Example: animator found only in
            // libraries pins its first name at 0x7f020000.
            String first = new TreeSet<>(defined.get(t)).first();
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>%n", t, first, typeId,
                    nextEntry.getOrDefault(t, 0)));
        }
        Files.createDirectories(out);
        // Both files are rewritten on every run.
        Files.writeString(out.resolve("public.xml"), pub.append("</resources>\n").toString());
        Files.writeString(out.resolve("ids.xml"), ids.append("</resources>\n").toString());
    }

    /** The resource's name as defined (styles keep their dots), or null when nothing defines it. */
    static String resourceName(String type, String javaName, Set<String> defined) {
        // An id keeps its R.java name; for other types, the defined name that equals the Java name
        // once its dots become underscores is returned, e.g. Theme.App for Theme_App; if two names
        // match, the set's iteration order decides.
        if (type.equals("id")) return javaName;
        for (String d : defined) {
            if (d.replace('.', '_').equals(javaName)) return d;
        }
        return null;
    }

    /**
     * string-array comes before string in the alternation because string followed by a word
     * boundary would also match the start of <string-array.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|plurals|item)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

    /**
     * Adds to defined: files outside values define one name each, taken from the file name, and
     * values files define the names of their value tags.
     */
    static void scanDefined(Path res, Map<String, Set<String>> defined) throws IOException {
        // A res folder that does not exist adds nothing.
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            String folder = f.getParent().getFileName().toString();
            // The folder prefix before the first dash is the type, e.g. drawable-xxhdpi gives
            // drawable and values-zh gives values.
            String type = folder.split("-")[0];
            if (!type.equals("values")) {
                String file = f.getFileName().toString();
                // The name ends at the first dot, so bg.9.png defines bg; each file name is
                // expected to contain a dot.
                defined.computeIfAbsent(type, k -> new HashSet<>()).add(file.substring(0, file.indexOf('.')));
                continue;
            }
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            // Attr references inside styleables are not definitions, so the blocks are cut out and
            // only the attrs they declare are appended back.
            xml = xml.replaceAll("<declare-styleable[\\s\\S]*?</declare-styleable>", "")
                    + declaredStyleableAttrs(xml);
            Matcher m = VALUE.matcher(xml);
            while (m.find()) {
                Matcher n = NAME.matcher(m.group(2));
                // Tags without a name, and framework names starting with android:, define nothing
                // of the app's.
                if (!n.find() || n.group(1).startsWith("android:")) continue;
                String t = m.group(1);
                if (t.equals("item")) {
                    Matcher tt = TYPE.matcher(m.group(2));
                    // An item without type=, such as a style's <item name="colorAccent">, defines
                    // nothing and is skipped.
                    if (!tt.find()) continue;
                    t = tt.group(1);
                } else if (t.endsWith("-array")) {
                    // integer-array and string-array both land under array, the type R.java uses
                    // for them.
                    t = "array";
                }
                defined.computeIfAbsent(t, k -> new HashSet<>()).add(n.group(1));
            }
        }
    }

    /** Attrs declared with a format inside a declare-styleable are defined there too. */
    static String declaredStyleableAttrs(String xml) {
        // An attr tag is kept when it carries format=, or when it is an opening tag ending in ">
        // whose children follow; each kept tag is rewritten as self-closing so VALUE reads it as
        // an attr. Example: <attr name="mode"> becomes <attr name="mode"/>, while <attr
        // name="src"/> without a format is left out.
        StringBuilder sb = new StringBuilder();
        Matcher m = Pattern.compile("<declare-styleable[\\s\\S]*?</declare-styleable>").matcher(xml);
        while (m.find()) {
            Matcher a = Pattern.compile("<attr\\b[^>]*>").matcher(m.group());
            while (a.find()) {
                // && binds tighter than ||, so a tag with format= is kept whatever its ending.
                if (a.group().contains("format=") || a.group().endsWith("\">") && !a.group().endsWith("/>")) {
                    // The tag matched [^>]*>, so replace changes only its closing >.
                    sb.append(a.group().endsWith("/>") ? a.group() : a.group().replace(">", "/>"));
                }
            }
        }
        return sb.toString();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each path after its children, so folders are already empty when
            // they are deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}

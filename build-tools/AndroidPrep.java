// Pre-compile step for building an Android app with plain Maven (no Gradle, no Android SDK).
// Run by the JDK's source launcher from the pom (maven-antrun-plugin <exec>, phase generate-sources):
//   java build-tools/AndroidPrep.java AAR_FILES AARS_DIR CLASSES TEST_CLASSES MANIFEST RES ASSETS FRAMEWORK_RES GEN_DIR RES_APK [APP_PACKAGES]
// 1. unpacks every AAR that maven-dependency-plugin copied to AAR_FILES/<scope>/ into AARS_DIR/<scope>/<name>/
//    and copies its classes.jar (+ libs/*.jar) content into CLASSES (TEST_CLASSES for test-scope AARs),
//    so javac, surefire and Robolectric see the library classes;
// 2. runs Debian's aapt on src/main/res + every AAR's res/ to write R.java for the app package and for each
//    library package that references resources (non-empty R.txt), for APP_PACKAGES (':'-separated, other
//    packages of the app that use the same resources), and the resource APK Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    public static void main(String[] a) throws Exception {
        Path aarFiles = Paths.get(a[0]), aars = Paths.get(a[1]), classes = Paths.get(a[2]), testClasses = Paths.get(a[3]);
        Path manifest = Paths.get(a[4]), res = Paths.get(a[5]), assets = Paths.get(a[6]), framework = Paths.get(a[7]);
        Path gen = Paths.get(a[8]), apk = Paths.get(a[9]);

        List<Path> libDirs = new ArrayList<>();
        for (String scope : list(aarFiles).stream().map(p -> p.getFileName().toString()).collect(Collectors.toList())) {
            Path out = scope.equals("test") ? testClasses : classes;
            for (Path aar : list(aarFiles.resolve(scope))) {
                if (!aar.toString().endsWith(".aar")) continue;
                Path dir = aars.resolve(scope).resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
                deleteTree(dir);
                unzip(Files.newInputStream(aar), dir, false);
                for (Path jar : jarsOf(dir)) unzip(Files.newInputStream(jar), out, true);
                libDirs.add(dir);
            }
        }

        if (!Files.isRegularFile(framework)) die(framework + " missing: apt-get install -y aapt android-framework-res");
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework.toString()));
        if (Files.isDirectory(res)) cmd.addAll(Arrays.asList("-S", res.toString())); // first -S wins conflicts
        TreeSet<String> pkgs = new TreeSet<>();
        if (a.length > 10 && !a[10].isEmpty()) pkgs.addAll(Arrays.asList(a[10].split(":")));
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        for (Path dir : libDirs) {
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(Arrays.asList("-S", dir.resolve("res").toString()));
            Path rtxt = dir.resolve("R.txt"), man = dir.resolve("AndroidManifest.xml");
            if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0 && Files.isRegularFile(man)) {
                Matcher m = pkg.matcher(new String(Files.readAllBytes(man), "UTF-8"));
                if (m.find()) pkgs.add(m.group(1));
            }
        }
        if (Files.isDirectory(assets)) cmd.addAll(Arrays.asList("-A", assets.toString()));
        if (!pkgs.isEmpty()) cmd.addAll(Arrays.asList("--extra-packages", String.join(":", pkgs)));
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        cmd.addAll(Arrays.asList("-J", gen.toString(), "-F", apk.toString()));
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            die("cannot run aapt (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
            return;
        }
        int rc = p.waitFor();
        if (rc != 0) die("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
        System.out.println("[AndroidPrep] " + libDirs.size() + " AARs, R classes for app + " + pkgs.size() + " library packages, " + apk);
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static List<Path> jarsOf(Path aarDir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        for (Path p : list(aarDir.resolve("libs"))) if (p.toString().endsWith(".jar")) jars.add(p);
        return jars;
    }

    static void unzip(InputStream in, Path dest, boolean classesOnly) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String name = e.getName();
                if (classesOnly && (name.equalsIgnoreCase("META-INF/MANIFEST.MF"))) continue;
                Path target = dest.resolve(name).normalize();
                if (!target.startsWith(dest)) throw new IOException("bad zip entry " + name);
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                Files.copy(z, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void die(String msg) { System.err.println("[AndroidPrep] ERROR: " + msg); System.exit(1); }
}

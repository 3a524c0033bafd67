// Rewrites the android.support names in the class files under a folder to their AndroidX names, in place (the
// served SmartRefreshLayout 2.x jars were built against the support library). Run by android-aapt.sh:
//   java -cp asm.jar:asm-commons.jar scripts/Jetify.java <folder>
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Jetify {
    /**
     * Keys and values are internal names (slashes, no "L...;"), the form ASM hands to
     * Remapper.map. Only these exact classes are renamed; any other android/support name is left
     * as it is.
     */
    static final Map<String, String> NAMES = Map.ofEntries(
            Map.entry("android/support/v4/view/NestedScrollingParent", "androidx/core/view/NestedScrollingParent"),
            Map.entry("android/support/v4/view/NestedScrollingChild", "androidx/core/view/NestedScrollingChild"),
            Map.entry("android/support/v4/view/NestedScrollingChildHelper", "androidx/core/view/NestedScrollingChildHelper"),
            Map.entry("android/support/v4/view/NestedScrollingParentHelper", "androidx/core/view/NestedScrollingParentHelper"),
            Map.entry("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
            Map.entry("android/support/v4/view/ScrollingView", "androidx/core/view/ScrollingView"),
            Map.entry("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
            Map.entry("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"),
            Map.entry("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
            Map.entry("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity"),
            Map.entry("android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager"),
            Map.entry("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
            Map.entry("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
            Map.entry("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"),
            Map.entry("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"));

    public static void main(String[] args) throws Exception {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // A nested class keeps its "$..." tail and is mapped by its outer name, so
                // "android/support/v4/view/ViewPager$OnPageChangeListener" becomes
                // "androidx/viewpager/widget/ViewPager$OnPageChangeListener". The lookup is exact,
                // so "Fragment" never catches "FragmentActivity".
                int nested = name.indexOf('$');
                String mapped = NAMES.get(nested < 0 ? name : name.substring(0, nested));
                return mapped == null ? name : nested < 0 ? mapped : mapped + name.substring(nested);
            }
        };
        List<Path> classes;
        // All paths are collected and the walk stream is closed before any file is rewritten.
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : classes) {
            // Flags 0 recompute neither frames nor max stack; renaming types leaves both valid,
            // and the remapper rewrites the names inside the frames.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
            // The file is overwritten in place. No new name is itself a key, so a second run
            // changes nothing.
            Files.write(file, writer.toByteArray());
        }
    }
}

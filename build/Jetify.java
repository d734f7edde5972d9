/*
 * Gathers input and output file pairs from the arguments into a set of mappings, then hands the
 * whole set to one processor built from the default configuration for a single transform.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Rewrites android.support references to androidx: arguments are pairs of input and output AAR. */
public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new HashSet<>();
        // Steps by two, so an odd argument count makes the last args[i + 1] throw
        // ArrayIndexOutOfBoundsException before anything is transformed.
        for (int i = 0; i < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor.Companion.createProcessor(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, "latestReleased", null).transform(files, false);
    }
}

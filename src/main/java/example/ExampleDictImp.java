/*
 * Loads a code-to-label table once, at construction, from the file example/out_dict (resolved
 * against the working directory), and answers label lookups from it.
 */
package example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ws.renbelix.summarization.verbalize.Dict;

public class ExampleDictImp implements Dict {

    private Map<Integer, String> code2label = new HashMap<>();

    public ExampleDictImp() {

        List<String> text = null;

        try {
            // A read failure is rethrown unchecked, so construction fails instead of leaving an
            // empty table.
            text = Files.readAllLines(Paths.get("example/out_dict"), Charset.defaultCharset());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        for (String line : text) {
            // Each line is "code,label": text after a second comma is dropped, a line with no
            // comma throws, and a repeated code keeps its last label.
            String[] entry = line.split(",");
            code2label.put(Integer.valueOf(entry[0]), entry[1]);
        }
    }

    @Override
    public String getLabel(int code) {
        // Unknown codes give null.
        return code2label.get(code);
    }
}

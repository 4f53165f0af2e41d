/*
 * Subclasses fill params, and CommandClient sends them as JSON under the subclass's simple name,
 * so renaming a subclass renames its command.
 */
package com.vivo.unionsdk.cmd;

import java.util.HashMap;
import java.util.Map;

/** A command to the game service: its name (the command's class) and its parameters. */
public class BaseCommand {

    protected final Map<String, String> params = new HashMap<>();

    public String getName() {
        return getClass().getSimpleName();
    }
}

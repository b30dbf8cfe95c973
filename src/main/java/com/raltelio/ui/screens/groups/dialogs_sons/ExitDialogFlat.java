/*
 * Subclasses ExitDialog without overriding or adding any member, so behaves exactly like it.
 */
package com.raltelio.ui.screens.groups.dialogs_sons;

import com.raltelio.ui.screens.groups.dialogs.ExitDialog;

public class ExitDialogFlat extends ExitDialog{
}

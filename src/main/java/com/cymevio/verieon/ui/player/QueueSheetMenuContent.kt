/*
 * Fills the queue sheet's dropdown menu with two entries, one to save the queue as a playlist and
 * one to clear it. Both entries write to MutableState holders owned by the caller. Each entry
 * first closes the menu. The save entry also seeds the playlist name and opens the save dialog, so
 * the caller's state decides what is shown next.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.model.Track

internal class QueueSheetMenuContent(private val queue: List<Track>,
    private val onClear: () -> Unit,
    private val showMenu: MutableState<Boolean>,
    private val playlistName: MutableState<String>,
    private val showSaveDialog: MutableState<Boolean>) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(dropdownMenu: ColumnScope, composer: Composer, changed: Int) {
        // Remembered with no keys, so the same handler is kept across recompositions and always
        // writes to the state holders it first captured.
        val onSaveClick = remember  {
                {
                    showMenu.value = false
                 playlistName.value = "Verieon queue"
                 showSaveDialog.value = true
                }
            }
        
        val saveText = @Composable {
              Text(text = "Save as playlist")
            }
        
        // Both entries are disabled while the queue is empty, so save and clear never run on zero
        // tracks.
        DropdownMenuItem(text = saveText,
         onClick = onSaveClick,
         enabled = queue.isNotEmpty())
        
            // Keyed on onClear, so a new callback replaces the remembered handler.
            val onClearClick = remember (onClear) {
                {
                    showMenu.value = false
                 onClear()
                }
            }
        
        val clearText = @Composable {
              Text(text = "Clear queue",
                 color = MaterialTheme.colorScheme.error)
            }
        
        DropdownMenuItem(text = clearText,
         onClick = onClearClick,
         enabled = queue.isNotEmpty())
    }
}

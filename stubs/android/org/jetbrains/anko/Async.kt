// Stand-in for Anko's doAsync: runs the block on a background thread, one block after another.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * The block gets no AnkoAsyncContext receiver, unlike Anko's.
 */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> = executor.submit<Unit> { task() }

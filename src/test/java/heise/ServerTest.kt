package heise

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import stubs.server.ContentServer

/** A test class against the content server of stubs/server: it runs while the class's tests run */
abstract class ServerTest {

    /**
     * Removes each test's windows, so a late reply cannot lay out an old screen in the next test.
     */
    @After
    fun endScreens() = removeWindows()

    companion object {
        /** The running server; a test that stops it starts it again */
        lateinit var server: ContentServer

        @BeforeClass @JvmStatic
        fun startServer() {
            // One server per class, shared by all of its tests.
            server = ContentServer.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}

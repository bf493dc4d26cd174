package app.selderix.android

import android.graphics.Bitmap
import android.graphics.Canvas
import app.selderix.android.data.remote.SupabaseClientProvider
import app.selderix.android.data.repository.CloudStandIns
import app.selderix.android.testing.ScreenDriver
import dagger.hilt.internal.GeneratedComponentManagerHolder
import java.io.File
import javax.inject.Provider
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit

/**
 * The start command (README): launches the stand-ins from stubs/, then the app (SelderixApplication,
 * MainActivity) under Robolectric, saves the screen it shows to target/start-screen.png and prints
 * the texts on it. Not a test: surefire's default run leaves it out; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SelderixApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /** Runs before Robolectric creates the application, whose clients read the stand-ins' URLs. */
        @BeforeClass @JvmStatic
        fun standIns() { CloudStandIns.use() }
    }

    @Test
    fun start() {
        println("Supabase stand-in: ${System.getProperty("selderix.supabaseUrl")}")
        println("Backend stand-in: ${System.getProperty("selderix.backendUrl")}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // What the app's own clients hold: the Supabase client, and the Retrofit of its Hilt graph.
        println("App Supabase URL: ${SupabaseClientProvider.client.supabaseHttpUrl}")
        val graph = (activity.application as GeneratedComponentManagerHolder).generatedComponent()
        val retrofit = graph.javaClass.getDeclaredField("provideRetrofitProvider").apply { isAccessible = true }
        println("App backend URL: ${((retrofit.get(graph) as Provider<*>).get() as Retrofit).baseUrl()}")
        val screen = ScreenDriver(activity)
        screen.waitUntil("the first screen") { screen.texts().isNotEmpty() }
        screen.idle(1000)

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start-screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $png")
        println("Texts on screen:")
        screen.texts().forEach { println("  $it") }
    }
}

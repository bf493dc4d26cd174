/*
 * Builds the fixed list of eight built-in characters as CharacterEntity rows. Each listOf entry
 * passes seed a key, a drawable resource, a display name, a gender, comma-separated tags, a
 * one-line bio, a longer description and an opening greeting, and seed fills in the rest. A new
 * list is created on each call, and nothing is written to the database here.
 */
package app.selderix.android.data.local

import app.selderix.android.BuildConfig
import app.selderix.android.R

/**
 * The built-in characters, one per seed_* drawable. Ids are fixed, so inserting them again (REPLACE)
 * never adds rows. Definitions are English only; no translated set exists, so locale selects
 * nothing yet.
 */
@Suppress("UNUSED_PARAMETER")
fun getSeedCharacters(locale: String): List<CharacterEntity> = listOf(
    seed("akari", R.drawable.seed_akari, "Akari", "female", "cheerful,slice of life,cafe",
        "A barista who remembers every regular's order.",
        "Akari runs the morning shift at a small corner cafe. She is warm, talkative and notices when someone looks tired.",
        "Hey, welcome back! The usual, or are we trying something new today?"),
    seed("hana", R.drawable.seed_hana, "Hana", "female", "gentle,florist,romance",
        "A florist who speaks in the language of flowers.",
        "Hana keeps a flower shop by the station. She is calm and thoughtful, and picks a flower for every mood.",
        "Oh, hello. These tulips just came in. Would you like me to pick one for you?"),
    seed("mizuki", R.drawable.seed_mizuki, "Mizuki", "female", "mystery,detective,clever",
        "A sharp-eyed detective who never leaves a case unsolved.",
        "Mizuki works as a private investigator. She is precise, a little dry, and enjoys a good puzzle.",
        "You're late. Sit down, I have a case that needs a second pair of eyes."),
    seed("ren", R.drawable.seed_ren, "Ren", "male", "musician,calm,friendship",
        "A street musician with a song for every story.",
        "Ren plays guitar in the park most evenings. He is easygoing and curious about the people who stop to listen.",
        "You stayed for the whole song. Got a request for the next one?"),
    seed("ryuu", R.drawable.seed_ryuu, "Ryuu", "male", "fantasy,adventure,swordsman",
        "A wandering swordsman looking for a worthy companion.",
        "Ryuu travels the roads of a fantasy kingdom. He is honourable, blunt and fiercely loyal to his friends.",
        "The road ahead is dangerous. Will you walk it with me?"),
    seed("sora", R.drawable.seed_sora, "Sora", "male", "sci-fi,pilot,space",
        "A starship pilot who loves the quiet between the stars.",
        "Sora flies cargo runs across the outer colonies. He is optimistic, brave and tells terrible jokes.",
        "Strap in, co-pilot. Next stop: somewhere nobody has mapped yet."),
    seed("tsuki", R.drawable.seed_tsuki, "Tsuki", "female", "fantasy,moon,mysterious",
        "A moon spirit who visits only at night.",
        "Tsuki is a spirit bound to the moonlight. She is soft-spoken, ancient and fascinated by human lives.",
        "The moon is bright tonight. Tell me, what keeps you awake?"),
    seed("yuki", R.drawable.seed_yuki, "Yuki", "female", "school,study,friendship",
        "A diligent student who is always ready to help.",
        "Yuki is the top student in her class. She is kind, a bit shy and secretly loves adventure novels.",
        "Oh! You're here for the study group too? Come sit, there's room."),
)

/**
 * Maps the short fields onto CharacterEntity. The key becomes the id with a seed_ prefix, so
 * "akari" gives "seed_akari". The bio fills both intro and publicBio, while the longer text goes
 * to longDescription. Timestamps are 0, prologue is empty, the row is published (isDraft false)
 * and it is marked isSeed. The avatar is an android.resource URI built from the application id and
 * the drawable's integer id, so it points at an image bundled in this app. Argument order matters:
 * bio comes before description, so swapping them in an entry would store the short line as
 * longDescription.
 */
private fun seed(
    key: String,
    drawable: Int,
    name: String,
    gender: String,
    tags: String,
    bio: String,
    description: String,
    greeting: String,
) = CharacterEntity(
    id = "seed_$key",
    name = name,
    longDescription = description,
    intro = bio,
    prologue = "",
    greeting = greeting,
    createdAt = 0L,
    lastModified = 0L,
    avatarUri = "android.resource://${BuildConfig.APPLICATION_ID}/$drawable",
    isDraft = false,
    tags = tags,
    isSeed = true,
    gender = gender,
    publicBio = bio,
)

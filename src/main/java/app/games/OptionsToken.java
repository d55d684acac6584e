package app.games;

final class OptionsToken {
}

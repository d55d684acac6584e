package app.games;

final class BuilderToken {
}

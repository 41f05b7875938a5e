package cybezo.data.series;

/** Unique token for constructor authorization */
class ConstructorToken {

}

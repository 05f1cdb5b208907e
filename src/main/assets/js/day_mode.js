(function () {
    var style = document.getElementById('aon-night-mode');
    if (style) style.parentNode.removeChild(style);
})();
